// Stand-in for the mobile ads SDK's AdRequest: ad services are not rebuilt here. Called members only.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
