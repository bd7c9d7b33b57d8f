// Example script for ScriptEngine: asks the cluster for the cells of every data view, waits for
// them, and prints each one. The clusterUrl property overrides the stand-in node's URL.
import java.util.concurrent.TimeUnit
import com.belritia.openaccess.synchronous.Request

val url = props.getOrElse("clusterUrl", "geneos.cluster://127.0.0.1:2552?username=admin&password=secret")
val conn = ConnectionUtil.connectAndWait(url)
try {
  val cells = XPathBuilder.xpath().gateway().probe().entity().sampler().view().row().cell().get()
  val response = new Request(conn).execute(DataSetQuery.create(cells), 1, 10, TimeUnit.SECONDS)
  log.info(s"Request for $cells: ${response.getStatus}")
  for (item <- response.getData.getItems) println(s"${item.getPath} = ${item.getValue}")
} finally conn.close()
