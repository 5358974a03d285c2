/* Part of the API server stand-in (see ApiServer): the endpoints of the app's cinema screens. */
package server;

class CinemaApi {
	static void register(ApiServer server) {
	}
}
