/*
 * Keeps, per source id, a slim copy of each data view (column headers plus headline and row names)
 * and uses it to stamp path-like id strings onto headlines, rows and cells as change events reach
 * process. A POPULATED event has to come first for a source, since every other handler looks the
 * view up in dataIds and does nothing, or returns "unknown", when it is absent. Ids are built from
 * names rather than positions, so inserts and removals shift indices without changing ids already
 * stamped.
 */
package com.belritia.openaccess.dataview

import scala.collection.JavaConversions._

import com.belritia.activemodel.plain.dataview._
import com.google.common.collect.Lists
import com.belritia.activemodel.plain.dataview.builder.DataViewPlainBuilder.{headlineBuilder, rowBuilder}

class IdTracker() {

  /**
   * Source id to tracked copy; entries are added on POPULATED and dropped on UNPOPULATED.
   */
  var dataIds = collection.mutable.Map.empty[String, DataView]

  def findView(sourceId: String, processor: DataView => Unit) {
    dataIds.get(sourceId) foreach processor
  }

  def headlineId(sourceId: String, headline: Int) = {
    // Both steps are Options: an untracked source falls through to "unknown", but an index outside
    // the tracked list is not caught here.
    val ret = for (
      view <- dataIds.get(sourceId);
      id <- buildHeadlineId(headline, view)
    ) yield sourceId + id
    ret getOrElse "unknown"
  }

  def rowId(sourceId: String, row: Int) = {
    val ret = for (
      view <- dataIds.get(sourceId);
      id <- buildRowId(row, view)
    ) yield sourceId + id
    ret getOrElse "unknown"
  }

  def cellId(sourceId: String, row: Int, col: Int) = {
    // Row and column both resolve against the tracked view. For source "s", row name "r1" and
    // column header "c" the result is s/rows/row[(@name="r1")]/cell[(@column="c")].
    val ret = for (
      view <- dataIds.get(sourceId);
      rowPath <- buildRowId(row, view);
      cellPath <- buildCellId(col, view)
    ) yield sourceId + rowPath + cellPath
    ret getOrElse "unknown"
  }

  def process(ev: DataViewChange): Unit = ev.getType() match {
    case DataViewChange.Type.POPULATED => {
      onNewView(ev.getSourceId, ev.getData().asInstanceOf[DataView])
    }
    case DataViewChange.Type.HEADLINE_ADDED => {
      onNewHeadline(
        ev.getSourceId,
        ev.getData().asInstanceOf[DataViewHeadline])
    }
    case DataViewChange.Type.HEADLINE_REMOVED => {
      // Removes by position, so later headlines move down one index while their names, and thus
      // their ids, stay the same.
      findView(ev.getSourceId, _.getHeadlines.remove(ev.getColumn()))
    }
    case DataViewChange.Type.ROW_ADDED => {
      onNewRow(
        ev.getSourceId,
        ev.getRow(),
        ev.getData().asInstanceOf[DataViewRow])
    }
    case DataViewChange.Type.ROW_REMOVED => {
      findView(ev.getSourceId, _.getRows.remove(ev.getRow()))
    }
    case DataViewChange.Type.CELL_UPDATE => {
      attachId(
        ev.getSourceId,
        ev.getRow,
        ev.getColumn(),
        ev.getData().asInstanceOf[DataViewCellPlain])
    }
    case DataViewChange.Type.HEADLINE_UPDATED => {
      // The id comes from the name already tracked at that column; the tracked name itself is not
      // changed.
      attachId(
        ev.getSourceId,
        ev.getColumn,
        ev.getData.asInstanceOf[DataViewHeadlinePlain])
    }
    case DataViewChange.Type.UNPOPULATED => {
      dataIds.remove(ev.getSourceId)
    }
    // Any other event type is ignored.
    case _ => {}
  }

  def buildHeadlineId(headline: Int, view: DataView) =
    Some("/headlines/cell[(@name=\""
        + view.getHeadlines.get(headline).getName
        + "\")]")

  def buildRowId(row: Int, view: DataView) =
    Some("/rows/row[(@name=\""
        + view.getRows.get(row).getName
        + "\")]")

  def buildCellId(col: Int, view: DataView) =
    Some("/cell[(@column=\""
        + view.getColumnHeaders.get(col)
        + "\")]")

  def onNewView(sourceId: String, dv: DataView) {
    // The clone's headline and row lists are new lists holding the original objects, so ids
    // attached while walking the clone land on the incoming view's own headlines, rows and cells.
    val view = cloneRelevant(dv)
    // Stored before stamping, because the cell and headline attachId overloads go through findView
    // and need the entry present.
    dataIds.put(sourceId, view)
    for {
      (headline, ix) <- view.getHeadlines.zipWithIndex
    } attachId(
      sourceId,
      ix,
      headline.asInstanceOf[DataViewHeadlinePlain])
    for {
      (row, rowIx) <- view.getRows.zipWithIndex
    } {
      attachId(
        sourceId,
        view,
        rowIx,
        row.asInstanceOf[DataViewRowPlain])
      for ((cell, cellIx) <- row.getCells.zipWithIndex) {
        attachId(
          sourceId,
          rowIx,
          cellIx,
          cell.asInstanceOf[DataViewCellPlain])
      }
    }
  }

  def onNewHeadline(sourceId: String, headlineData: DataViewHeadline) =
    findView(sourceId, view => {
      // The append must come before attachId: that overload takes size - 1 as the new headline's
      // index, so stamping first would use the previous last headline's name. The id goes on the
      // incoming headline, not on the name-only copy.
      view.getHeadlines.add(cloneRelevant(headlineData))
      attachId(
        sourceId,
        view,
        headlineData.asInstanceOf[DataViewHeadlinePlain])
    })

  def onNewRow(sourceId: String, row: Int, rowData: DataViewRow) =
    findView(sourceId, view => {
      // Inserts at position row, shifting later rows down; the tracked copy keeps only the name,
      // while ids go on the incoming row and its cells.
      view.getRows().add(row, cloneRelevant(rowData))
      attachId(
        sourceId,
        view, row,
        rowData.asInstanceOf[DataViewRowPlain])
      for ((cell, cellIx) <- rowData.getCells.zipWithIndex) {
        attachId(
          sourceId,
          row,
          cellIx,
          cell.asInstanceOf[DataViewCellPlain])
      }
    })

  def attachId(sourceId: String, row: Int, col: Int, cell: DataViewCellPlain) =
    findView(sourceId,
      view => cell.getMutableProperties.put(
        DataViewProperties.All.id,
        cellId(sourceId, row, col)))

  def attachId(sourceId: String, col: Int, headline: DataViewHeadlinePlain) =
    findView(sourceId,
      view => headline.getMutableProperties.put(
        DataViewProperties.All.id,
        headlineId(sourceId, col)))

  def attachId(sourceId: String, view: DataView, headline: DataViewHeadlinePlain): Boolean =
    headline.getMutableProperties.put(
      DataViewProperties.All.id,
      headlineId(sourceId, view.getHeadlines.size() - 1))

  def attachId(sourceId: String, view: DataView, rowIx: Int, row: DataViewRowPlain) {
    // Unlike the other overloads this skips findView, so callers must already hold the tracked
    // view; buildRowId always returns Some, so get cannot fail on an empty Option.
    row.setId(sourceId + buildRowId(rowIx, view).get)
  }

  // Copies only what is needed to build ids: column headers and headline/row names.
  def cloneRelevant(dv: DataView): DataView = {
    val ret = new DataViewPlain
    ret.setColumnHeaders(dv.getColumnHeaders)
    ret.setHeadlines(cloneRelevant(dv.getHeadlines))
    ret.setRows(cloneRelevant(dv.getRows))
    ret
  }

  def cloneRelevant(dvh: DataViewHeadline): DataViewHeadline = {
    headlineBuilder().name(dvh.getName).build
  }

  def cloneRelevant(dvr: DataViewRow): DataViewRow = {
    rowBuilder().name(dvr.getName).build
  }

  def cloneRelevant[T](javaList: java.util.List[T]): java.util.List[T] = {
    // A new list holding the same element references, so later adds and removes on the tracked
    // list leave the source list untouched.
    val ret = Lists.newArrayList[T]()
    javaList.foreach(ret.add(_))
    ret
  }

}
