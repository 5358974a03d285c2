/* Part of the API server stand-in (see ApiServer): the endpoints of the app's user screens. */
package server;

class UserApi {
	static void register(ApiServer server) {
	}
}
