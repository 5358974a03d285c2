/* Part of the API server stand-in (see ApiServer): the endpoints of the app's detail screens. */
package server;

class DetailApi {
	static void register(ApiServer server) {
	}
}
