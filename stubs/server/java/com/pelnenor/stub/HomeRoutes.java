// Part of the stand-in for the app's backend (StubServer).
package com.pelnenor.stub;

/**
 * Paths of the start chain: the home tab's banners and the counts shown on the main screen.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
        server.route("ims/banner/listAd", request -> server.table("banners"));
    }
}
