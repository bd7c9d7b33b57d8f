package com.belritia.activemodel.dataset;

import com.google.common.collect.Maps;
import com.belritia.openaccess.dataset.DataSet;
import com.belritia.openaccess.dataset.DataSetItem;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Helper class to print {@link com.belritia.openaccess.dataset.DataSet} items to the log, when an event is received
 *
 */
public final class DataSetPrinter {

	/**
	 * Formatted string representing a data set, without Xpath
	 * @param dataSet not null
	 * @return a string description
	 */
    public static String toString(final DataSet dataSet) {
        return toString(dataSet, false);
    }

	/**
	 * Formatted string representing a data set
	 * @param dataSet not null
	 * @param printXpath include the Xpath property or not
	 * @return a string description
	 */
    public static String toString(final DataSet dataSet, final boolean printXpath) {

        // Output is properties first, then an item count line, then one tab-indented line per
        // item.
        StringBuilder buff = new StringBuilder();

        // Print out the properties of the dataset
        buff.append(propertiesToString(dataSet.getProperties()));

        // Print out the items
	    List<DataSetItem> items = dataSet.getItems();

	    buff.append(items.size());
        buff.append(" Items\n");
        for (DataSetItem dataSetItem : items) {
            buff.append("\t");
            String itemName = dataSetItem.getName();
            // Pads names to 25 characters so the type columns line up; longer names push the
            // columns right.
            buff.append(String.format("%-25s", itemName));
            buff.append("[").append(dataSetItem.getType()).append("]");
            // Severity is padded to 9 characters inside its brackets, keeping the following fields
            // aligned.
            buff.append("[").append(String.format("%-9s", dataSetItem.getSeverity())).append("]");
	        Map<String, String> attributes = dataSetItem.getProperties();
	        // Empty property maps are omitted rather than printed as {}.
	        if (!attributes.isEmpty()) {
                // Copies into a HashMap so the appended text uses HashMap's {k=v} form whatever
                // map type the item returns.
                buff.append(Maps.newHashMap(attributes));
            }
            if (printXpath) {
                buff.append("[").append(dataSetItem.getPath()).append("]");
            }
            buff.append("\n");
        }
        return buff.toString();
    }

	/**
	 * Logs the data set at info level, without Xpath
	 * @param dataSet not null
	 */
    public static void print(final DataSet dataSet) {
        print(dataSet, false);
    }

	/**
	 * Logs the data set at info level
	 * @param dataSet not null
	 * @param printXpath include the Xpath raw path string in the output
	 */
    public static void print(final DataSet dataSet, final boolean printXpath) {
        // Uses an anonymous java.util.logging logger, so the output is not tied to any named
        // logger configuration.
        Logger.getAnonymousLogger().info(toString(dataSet, printXpath));
    }

    /**
     * Helper method for printing the event type to the log
     * @param event not null
     */
    public static void print(final DataSetEvent event) {
        Logger.getAnonymousLogger().info(event.getChange().getType().toString());
    }

	/**
	 * Optional formatting for Data Set properties, appended to the front of the string representation of a dataset
	 * @param props attributes of a dataset
	 * @return prettified string suitable for printing out to the log, never null
	 */
    public static String propertiesToString(final Map<String, String> props) {
        StringBuilder buff = new StringBuilder();
        // Each kept entry becomes one "key: value" line; e.g. {"name":"x","_id":"1"} yields "name:
        // x\n".
        for (Map.Entry<String, String> entry : props.entrySet()) {
	        // Ignore anything that starts with an underscore.
            if (!entry.getKey().startsWith("_")) {
                buff.append(entry.getKey() + ": " + entry.getValue() + "\n");
            }
        }
        return buff.toString();
    }

}
