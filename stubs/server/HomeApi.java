/* Part of the API server stand-in (see ApiServer): the endpoints of the app's home screens. */
package server;

class HomeApi {
	static void register(ApiServer server) {
	}
}
