/*
 * Builds five sample rows and one headline record, then passes both to DataTable for the entity
 * and sampler named here. The probe host and port come from system properties, with defaults when
 * they are absent.
 */
package com.belritia.inbound

/**
  * An example of using the DataTable class to create a view
  */
object DataTableExample extends App {

  case class Something(rowIdColumn: String, aColumn: String, somethingRandom: String, someOtherValue: String)
  case class SomeHeadlines(first: String, second: String)

  val probeHost = sys.props.getOrElse("probeHost", "probe-vm.example")
  /**
   * If the probePort property is set but not numeric, toInt throws NumberFormatException at
   * startup.
   */
  val probePort = sys.props.get("probePort").map(_.toInt).getOrElse(7036)
  val entityName = "Ent1"
  val samplerName = "api"

  val dataTable = new DataTable(DataTableConfig(probeHost, probePort, entityName, samplerName))

  val model = List(
    Something("aaaaa","1", "999", "9.0"),
    Something("bbbbb","2", "888", "8.0"),
    Something("ccccc","3", "777", "7.0"),
    Something("ddddd","4", "666", "6.0"),
    Something("eeeee","5", "444", "5.0")
  )

  val headlines = SomeHeadlines("123", "XYZ")

  dataTable publish model
  dataTable publishHeadlines  headlines

}
