/*
 * Checks JdbcConnectionProvider against a live database of MY_SQL type: it opens a connection,
 * runs SQL through it, adapts and prints the result set, and closes it. It also checks how bad
 * properties are reported: a wrong password gives null, an empty host an IllegalArgumentException,
 * and an error built from an exception without a message shows the class name.
 */
package com.belritia.database

import com.belritia.db.{DatabaseType, DatabaseUtil}
import com.belritia.db.simple.SimpleDatabaseError
import org.junit.Assert._
import org.junit.Test

/** Runs against the MariaDB server that .ci/mariadb starts on 127.0.0.1:3306. */
class JdbcAccessTest {

  private def properties(host: String = "127.0.0.1", password: String = "oatest") = {
    val props = new DatabaseProperties(DatabaseType.MY_SQL, host, 3306, "oatest")
    props.setPassword(password)
    props.setName("oatest")
    props
  }

  @Test def runsSqlAndPrintsTheResults(): Unit = {
    val provider = new JdbcConnectionProvider
    val connection = provider.create(properties())
    assertEquals(DatabaseType.MY_SQL, connection.getType)
    val sql = connection.getConnection
    // A temporary table lasts only for this session, so a run leaves nothing behind in the
    // database.
    sql.createStatement().execute("CREATE TEMPORARY TABLE probes (name VARCHAR(20), port INT)")
    val insert = sql.prepareStatement("INSERT INTO probes VALUES (?, ?)")
    for ((name, port) <- List("probe1" -> 7036, "probe2" -> 7037)) {
      insert.setString(1, name)
      insert.setInt(2, port)
      insert.executeUpdate()
    }
    val results = DataBaseResultsAdapter.adaptResultSet(sql.createStatement().executeQuery("SELECT name, port FROM probes ORDER BY name"))
    assertEquals(2, results.getRowCount)
    // With width 8 each value is padded to 8 characters; the output starts with an empty line,
    // then the header, 38 dashes, one line per row and the dashes again.
    val printed = DatabaseUtil.print(results, 8).split("\n").toList
    assertEquals(List("", "name    port    ", "-" * 38, "probe1  7036    ", "probe2  7037    ", "-" * 38), printed)
    provider.close(connection)
    assertTrue(connection.isClosed)
  }

  @Test def rejectedPropertiesComeBackAsTheCodesErrors(): Unit = {
    // A refused login comes back as null, not as an exception.
    assertNull(new JdbcConnectionProvider().create(properties(password = "wrong")))
    try {
      new JdbcConnectionProvider().create(properties(host = ""))
      fail()
    } catch {
      case e: IllegalArgumentException => assertEquals("database hostname is not valid", e.getMessage)
    }
    assertEquals("java.lang.NullPointerException", new SimpleDatabaseError(new NullPointerException()).getErrorMessage)
  }
}
