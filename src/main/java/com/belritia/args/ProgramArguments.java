package com.belritia.args;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to store the Launch Arguments.
 * 
 * This accommodates for Switches that can have optional and multiple arguments
 * 
 * -hello world
 *  <Switch><Argument><Argument>
 *  
 * -hello -world
 *  <Switch><Argument>
 *  <Switch>
 * 
 */
public final class ProgramArguments
{
    /**
     * A leading '-' or '\' marks a switch; only the first character is checked, so "--x" is stored
     * under the key "-x".
     */
    private static final char[] ARG_SWITCH_CHARS = {'-', '\\'};
    /**
     * Maps each cleaned switch to its parameters; a switch given with no parameters maps to null,
     * not to an empty list.
     */
    private final Map<String, List<String>> mapOfArgs = new HashMap<String, List<String>>();
    
//  ----------------------------------------------------------------------
//  Constructor
//  ----------------------------------------------------------------------    
    public ProgramArguments()
    {
        
    }
    /**
     * Creates a ProgramArguments Object with the given arguments.
     * This is the most convenient method to call so that the arguments given
     * at the main(String[] args) can be parsed.
     * 
     * If an "argfile" switch is given, its first parameter is read as a file
     * of further arguments, one per line.
     * 
     * @param args 
     *            The Program Args to parse
     */
    public ProgramArguments(String... args)
    {
        // The command line is parsed first so that "argfile" can be found; lines from the file are
        // then added to the same map.
        load(args);

        String strArgFile = getArgParam("argfile");
        if (strArgFile != null)
        {
            // Parameters read from the file are appended after any given on the command line for
            // the same switch.
            load(strArgFile);    
        }
    }

    /**
     * Loads arguments given as string array.
     * 
     * @param args
     *            The arguments to parse.
     */
    private void load(String[] args)
    {
        // Words before the first switch belong to no switch and are dropped.
        String strCurrArg = null;
        for (int ix = 0; ix < args.length; ix++)
        {
            String strArg = args[ix];

            // A word starting with '#' is skipped, both as a switch and as a parameter, so "-x #1"
            // gives x no parameter.
            if (!isComment(strArg))
            {
                // determine if it is either command or arg value
                if (isArgKey(strArg))
                {
                    strCurrArg = strArg;
                    // Registers the switch even with no parameters, so hasArg is true for a bare
                    // switch.
                    addArg(strCurrArg, null);
                }
                else if (strCurrArg != null)
                {
                    addArg(strCurrArg, strArg);
                }
            }

        }
    }

    /**
     * Loads arguments using specified file path.
     * 
     * @param filePath
     *            The file path.
     */
    private void load(String filePath)
    {
        // Each line of the file is one word, so a line such as "-port 80" becomes a single switch
        // named "port 80".
        load(split(readText(filePath)));
    }

    /**
     * Gets contents of file.
     * 
     * @param filePath
     *            The file path.
     * @return String that is pure content of the file.
     */
    private String readText(String filePath)
    {
        String s = "";
        try
        {
            // "\r\n" line endings are read as '\n', the only character lines are split on.
            s = Files.toString(new File(filePath), Charsets.ISO_8859_1).replace("\r\n", "\n");
        }
        catch (IOException e)
        {
            // incorrect file
        	System.err.println(filePath);
            // A missing or unreadable file is reported on stderr and treated as empty; the
            // constructor does not fail.
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Splits string into lines, ignoring line feed chars.
     * 
     * @param strArgs
     *            The command line string, for example obtained from
     *            file,containing line breaks at the end of lines.
     * @return Parsed array of strings.
     */
    private static String[] split(String strArgs)
    {
        // An empty input gives no words rather than one empty word; one trailing newline is
        // dropped first so "a\nb\n" gives ["a","b"], while "a\n\n" gives ["a",""].
        return strArgs.isEmpty() ? new String[0] : Iterables.toArray(
                Splitter.on('\n').split(removeDelimIfLastChar(strArgs, '\n')),
                String.class);
    }

    /**
     * Remove delimiter char, if it is last symbol in data string.
     * 
     * @param strData
     *            The data string.
     * @param szDelimiter
     *            The delimiter.
     * @return Cleared string.
     */
    private static String removeDelimIfLastChar(String strData, char szDelimiter)
    {
        StringBuilder builder = new StringBuilder(strData);
        int lastDelim = strData.lastIndexOf(szDelimiter);
        // Only a single final delimiter is removed; earlier ones are left in place.
        if (lastDelim != -1 && lastDelim == strData.length() - 1)
        {
            builder.replace(lastDelim, lastDelim + 1, "");
        }
        return builder.toString();
    }

    /**
     * true is returned if the argument was provided
     * 
     * @param arg
     *            The Argument Switch Value
     * @return True is the Argument Value exists
     */
    public boolean hasArg(String arg)
    {
        return mapOfArgs.containsKey(arg);
    }

    /**
     * true if the argument was provided and has the given value
     * 
     * @param arg
     *            The Argument Switch Value
     * @param param
     *            The value inside the Argument Switch Value.
     * @return True if the parameters exists
     */
    public boolean hasArgParam(String arg, String param)
    {
        String[] params = getArgParams(arg);
        if (params != null)
        {
            for (int ix = 0; ix < params.length; ix++)
            {
                // Throws NullPointerException if a stored parameter is null; getArgParams strips
                // nulls before returning, so this never sees one.
                if (params[ix].equals(param) == true)
                    return true;
            }
        }

        return false;
    }

    /**
     * get array of arg params, if parameter is not found use default array.
     * 
     * @param arg
     *            The Argument Switch Value
     * @param strarrDefault
     *            The default arguments
     * @return The parameters within the Argument Switch Value
     */
    public String[] getArgParams(String arg, String[] strarrDefault)
    {
        // A switch given with no parameters maps to null and therefore also returns the default,
        // the same as an absent switch.
        List<String> params = mapOfArgs.get(arg);
        if (params == null)
            return strarrDefault;

        // remove empty string before converting
        for (int ix = params.size() - 1; ix >= 0; ix--)
        {
            Object param = params.get(ix);
            if (param == null || param.toString().isEmpty())
            {
                // Removes from the stored list itself, so empty or null entries are dropped for
                // good on the first lookup; the loop runs backwards so removals do not shift
                // unvisited indexes.
                params.remove(ix);
            }
        }

        // A presized array lets toArray fill it in place; if every entry was removed the result is
        // an empty array, not the default.
        String[] template = new String[params.size()];
        return params.toArray(template);
    }

    /**
     * get an array of parameters for a given argument switch
     * 
     * @param arg
     *            The Argument Switch Value
     * @return The parameters within the Argument Switch Value
     */
    public String[] getArgParams(String arg)
    {
        return getArgParams(arg, null);
    }

    /**
     * A convenience for Getting a parameter within an argument switch, and
     * parsing it to an int.
     * 
     * @param arg
     *            Thr Argument Switch Value
     * @param nIndex
     *            The index within the Argument Switch Value
     * @param nDefault
     *            The Default is a parse fails
     * @return The parsed parameter
     */
    public int getIntArgParam(String arg, int nIndex, int nDefault)
    {
        // Null both when the switch is absent and when the index is out of range, so both fall
        // back to nDefault.
        String strArgParam = getArgParam(arg, nIndex);
        if (strArgParam == null)
            return nDefault;

        int nRet;
        try
        {
            // Accepts only plain decimal ints with an optional sign; "0x10" or "2.5" return
            // nDefault.
            nRet = Integer.parseInt(strArgParam);
        }
        catch (NumberFormatException e)
        {
            nRet = nDefault;
        }
        return nRet;
    }

    /**
     * Get a parameter within an Argument Switch value at a given Index
     * 
     * @param arg
     *            The Argument Switch Value
     * @param nIndex
     *            The index within the Argument Switch Value
     * @return The parameter
     */
    public String getArgParam(String arg, int nIndex)
    {
        String param = null;
        String[] params = getArgParams(arg);
        // A negative nIndex is not rejected and throws ArrayIndexOutOfBoundsException.
        if (params != null && params.length > 0 && nIndex < params.length)
            param = params[nIndex];

        return param;
    }

    /**
     * Gets a count of all the parameters in an Argument Switch
     * 
     * @param arg
     *            The Argument Switch
     * @return The count of parameters; otherwise 0
     */
    public int getArgCount(String arg)
    {
        String[] params = getArgParams(arg);
        // Gives 0 both for an absent switch and for one given with no parameters.
        if (params == null)
            return 0;

        return params.length;
    }

    /**
     * A convenience for Getting a parameter within an argument switch, and
     * parsing it to an int. Retreives the default value
     * 
     * @param arg
     *            Thr Argument Switch Value
     * @param nDefault
     *            The Default is a parse fails
     * @return The parsed parameter
     */
    public int getIntArgParam(String arg, int nDefault)
    {
        return getIntArgParam(arg, 0, nDefault);
    }

    /**
     * Get the first parameter for an Argument Switch
     * 
     * @param arg
     *            The Argument Switch Value
     * @return The parameter, or null if it does not exist
     */
    public String getArgParam(String arg)
    {
        return getArgParam(arg, 0);
    }

    /**
     * Gets the First argument switch parameters with a fall back default value
     * 
     * @param arg
     *            The Argument Switch
     * @param strDefault
     *            The default
     * @return The String value or the default
     */
    public String getArgParam(String arg, String strDefault)
    {
        // The default is used only when no first parameter exists; an unparsed but present value
        // is returned as is.
        String strArgParam = getArgParam(arg);
        if (strArgParam == null)
            strArgParam = strDefault;

        return strArgParam;
    }

    /**
     * An internal method to parse the Key and parameters of an argument. This
     * removes the Argument Switch prefix
     * 
     * @param strKey
     *            The argument Switch prefixed with '\\' or '-'
     * @param strArg
     *            The argument switch parameter which can be null
     */
    private void addArg(String strKey, String strArg)
    {
        String cleanStrKey = cleanArgKey(strKey);
        List<String> keyArgs = mapOfArgs.get(cleanStrKey);
        if (keyArgs != null)
        {
            // Adding a null here, as when a switch is repeated, leaves a null entry that
            // getArgParams later strips.
            keyArgs.add(strArg);
        }
        else
        {
            if (strArg != null)
            {
                keyArgs = new ArrayList<String>();
                keyArgs.add(strArg);
                // The first parameter given to a switch first seen with no parameters also lands
                // here, because the null mapping counts as no list and is replaced.
                mapOfArgs.put(cleanStrKey, keyArgs);
            }
            else
            {
                mapOfArgs.put(cleanStrKey, null);
            }
        }
    }

    /**
     * Cleans the argument. This removes the switch prefix
     * 
     * @param strKey
     *            The Argument Switch
     * @return the original argument trimmed of the switches
     */
    private String cleanArgKey(String strKey)
    {
        for (int is = 0; is < ARG_SWITCH_CHARS.length; is++)
        {
            // Strips only a single leading prefix character.
            if (strKey.indexOf(ARG_SWITCH_CHARS[is]) == 0)
            {
                return strKey.substring(1);
            }
        }

        return strKey;
    }

    /**
     * Checks if the given string starts with # and thus is a comment
     * 
     * @param strArg
     * @return true if the string is a comment
     */
    private boolean isComment(String strArg)
    {
        // An empty word is neither a comment nor a switch, so it becomes an empty parameter that
        // getArgParams later removes.
        if (strArg.length() == 0)
            return false;

        char cFirstChar = strArg.charAt(0);
        return cFirstChar == '#';
    }

    /**
     * Returns true if string startes with either argument switch prefixed
     * characters '\\' and '-'
     * 
     * @param strArg
     * @return true if the first char is either '\\' or '-'
     */
    private boolean isArgKey(String strArg)
    {
        if (strArg.length() == 0)
            return false;

        char cFirstChar = strArg.charAt(0);
        for (int is = 0; is < ARG_SWITCH_CHARS.length; is++)
        {
            if (cFirstChar == ARG_SWITCH_CHARS[is])
                return true;
        }

        return false;
    }

    /**
     * Override of the String toString() method for instrumentation
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Output is one line per switch as "key=p1,p2,", with a trailing comma; a switch with no
        // parameters prints its key alone.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("ProgramArguments has " + mapOfArgs.size()
                + " arguments..");
        strBuffer.append("\n");
        for (Map.Entry<String, List<String>> entry : mapOfArgs.entrySet())
        {
            List<String> params = entry.getValue();
            strBuffer.append(entry.getKey());
            if (params != null)
            {
                strBuffer.append("=");
                for (int ix = 0; ix < params.size(); ix++)
                {
                    strBuffer.append(params.get(ix));
                    strBuffer.append(",");
                }
            }
            strBuffer.append("\n");
        }

        return strBuffer.toString();
    }
}
