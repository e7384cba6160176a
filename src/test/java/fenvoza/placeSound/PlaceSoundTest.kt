/*
 * Tests the plug-in by loading its compiled classes into an in-process server, reading the sound
 * lines it prints for each player and the messages sent to the "PlaceSound" logger. Each test gets
 * a fresh instance, so init loads and enables the plug-in anew before every test.
 */
package fenvoza.placeSound

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Paths
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

import org.bukkit.Sound
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.StandInServer

/**
 * Each test starts the stand-in server on target/classes, which it loads through plugin.yml as it
 * loads the built jar, and reads what the players hear and what the plug-in logs.
 */
class PlaceSoundTest {

    private val heard = ByteArrayOutputStream()
    private val server = StandInServer(PrintStream(heard, true))
    private val logged = mutableListOf<String>()
    private val logger = Logger.getLogger("PlaceSound")
    private val logHandler = object : Handler() {
        override fun publish(record: LogRecord) { logged += record.message }
        override fun flush() {}
        override fun close() {}
    }

    init {
        // Attached before load so that the message logged by onEnable is captured.
        logger.addHandler(logHandler)
        server.load(Paths.get("target/classes"))
    }

    @AfterEach
    fun removeLogHandler() {
        // The named logger is shared across test instances, so a handler left attached would keep
        // collecting into earlier lists.
        logger.removeHandler(logHandler)
    }

    /**
     * Drops the empty string that follows the final newline.
     */
    private fun heardLines() = heard.toString().lines().filter { it.isNotEmpty() }

    @Test
    fun enableLogsAndRegistersTheListener() {
        assertEquals(listOf("PlaceSound plugin enabled."), logged)
        server.place("Alex 1 64 -2")
        assertEquals(1, heardLines().size)
    }

    @Test
    fun eachPlacementPlaysOneSoundFromThePoolToThePlacerAlone() {
        server.place("Alex 1 64 -2")
        server.place("Steve -30.5 70 8")
        val expected = listOf("Alex hears (\\w+) at 1.0 64.0 -2.0", "Steve hears (\\w+) at -30.5 70.0 8.0")
        val lines = heardLines()
        assertEquals(2, lines.size)
        for ((line, pattern) in lines.zip(expected)) {
            val match = Regex("$pattern volume 1.0 pitch 1.0").matchEntire(line)
            assertTrue(match != null, line)
            // Throws IllegalArgumentException, failing the test, unless the captured name is a
            // Sound constant.
            Sound.valueOf(match!!.groupValues[1])
        }
    }

    @Test
    fun disableLogsAndStopsPlacementsReachingTheListener() {
        server.disable()
        assertEquals("PlaceSound plugin disabled.", logged.last())
        server.place("Alex 1 64 -2")
        // disable clears the registered handlers, so this placement reaches no listener.
        assertEquals(emptyList<String>(), heardLines())
    }
}
