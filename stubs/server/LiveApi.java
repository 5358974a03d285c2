/* Part of the API server stand-in (see ApiServer): the endpoints of the app's live screens. */
package server;

class LiveApi {
	static void register(ApiServer server) {
	}
}
