/* Part of the API server stand-in (see ApiServer): the endpoints of the app's search screens. */
package server;

class SearchApi {
	static void register(ApiServer server) {
	}
}
