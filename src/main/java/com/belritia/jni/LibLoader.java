/*
 * Loads a native library whose name joins a base name, the processor architecture and the
 * operating system, read from the os.arch and os.name system properties. A failed link is rethrown
 * as LibraryLoadFailedException with the library search settings in its message, and unrecognised
 * platforms raise unchecked exceptions before any load is tried.
 */
package com.belritia.jni;

public final class LibLoader {

    /**
     * The architecture is resolved first, so it decides which exception an unknown platform
     * throws; base name foo on amd64 Linux gives foo-amd64-linux.
     */
    public static String getLibraryName( final String libName ) {
        return libName +
               "-" +
               getArchitecture() +
               "-" +
               getOperatingSystem();
    }

    public static void load( final String libName ) {
        try {
            System.loadLibrary( getLibraryName( libName ) );
        } catch ( UnsatisfiedLinkError e ) {
            // The link error is kept as the cause of the thrown exception.
            throwLibraryLoadFailedException( e );
        }
    }

    private static void throwLibraryLoadFailedException( final UnsatisfiedLinkError e ) {
        StringBuilder buff = new StringBuilder();
        buff.append( "UnsatisfiedLinkError\n" )
            .append( "java.library.path=" )
            .append( System.getProperty( "java.library.path" ) )
            .append( "\n" );

        // Windows shows PATH, Solaris and Linux show LD_LIBRARY_PATH; an unset variable prints as
        // null.
        if ( getOperatingSystem() == OperatingSystem.Windows ) {
            buff.append( "PATH=" ).append( System.getenv( "PATH" ) );
        } else {
            buff.append( "LD_LIBRARY_PATH=" ).append( System.getenv( "LD_LIBRARY_PATH" ) );
        }

        throw new LibraryLoadFailedException( buff.toString(), e );
    }


    private enum OperatingSystem {

        /**
         * toString gives these lowercase tags for use in library names.
         */
        Windows( "win" ), Linux( "linux" ), Solaris( "solaris" );

        private final String name;

        private OperatingSystem( final String nameParam ) {
            name = nameParam;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private enum Architecture {

        Amd64( "amd64" ), X86( "x86" );

        private final String name;

        private Architecture( final String nameParam ) {
            name = nameParam;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static OperatingSystem getOperatingSystem() {
        final String osName = System.getProperty( "os.name" );
        final OperatingSystem platform;
        // Any os.name starting with Windows matches, while SunOS and Linux must match exactly;
        // other names throw with the raw name as message.
        if ( osName.startsWith( "Windows" ) ) {
            platform = OperatingSystem.Windows;
        } else if ( "SunOS".equals( osName ) ) {
            platform = OperatingSystem.Solaris;
        } else if ( "Linux".equals( osName ) ) {
            platform = OperatingSystem.Linux;
        } else {
            throw new UnknownOperatingSystemExecption( osName );
        }
        return platform;
    }

    private static Architecture getArchitecture() {
        final String osArch = System.getProperty( "os.arch" );
        final Architecture arch;
        // Values ending in 86, such as i386, map to X86; only the exact string amd64 maps to
        // Amd64, and anything else throws.
        if ( osArch.endsWith( "86" ) ) {
            arch = Architecture.X86;
        } else if ( "amd64".equals( osArch ) ) {
            arch = Architecture.Amd64;
        } else {
            throw new UnknownArchitectureExecption( osArch );
        }
        return arch;
    }

    public static class UnknownOperatingSystemExecption extends RuntimeException {

        public UnknownOperatingSystemExecption( final String message ) {
            super( message );
        }
    }

    public static class UnknownArchitectureExecption extends RuntimeException {

        public UnknownArchitectureExecption( final String message ) {
            super( message );
        }
    }

    public static class LibraryLoadFailedException extends RuntimeException {

        public LibraryLoadFailedException( final String message,
                                           final Throwable cause ) {
            super( message, cause );
        }
    }

}
