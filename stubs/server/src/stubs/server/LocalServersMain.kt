/*
 * Part of the local stand-in servers (stubs/server): starts them by hand for trying with curl, e.g.
 * java -cp target/test-classes:<class path> stubs.server.LocalServersMainKt 8080
 */
package stubs.server

fun main(args: Array<String>) {
    val port = LocalServers.start(args.firstOrNull()?.toIntOrNull() ?: System.getProperty("local.servers.port")?.toIntOrNull() ?: 0)
    println("Local servers on http://127.0.0.1:$port (app API /v2/, CMS /cms/, Wave /wave/, Google /google/, /ratings/, /sizeguide/, /pay/, search /1/)")
    Thread.currentThread().join()
}
