/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package main;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pu.innovation.games.tricky.test.moron.test.riddles.quiz.game.permission.C2D_MESSAGE";
    }
}
