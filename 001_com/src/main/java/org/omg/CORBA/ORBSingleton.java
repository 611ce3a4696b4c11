package org.omg.CORBA;

/**
 * Base of org.omg.CORBA.ORB in the API jar, in the shape of the JDK's ORB.init(): the singleton
 * ORB class comes from the system property org.omg.CORBA.ORBSingletonClass. The API jar's own
 * version always makes its vendor's singleton.
 */
public class ORBSingleton {

    protected static final String DEFAULT_ORB_KEY = "org.omg.CORBA.ORBClass";
    protected static final String DEFAULT_ORB_VALUE = "org.jacorb.orb.ORB";
    protected static final String DEFAULT_ORB_SINGLETON_VALUE = "org.jacorb.orb.ORBSingleton";
    protected static final java.lang.Object SYNCHRONIZER = new java.lang.Object();
    /**
     * Read once, when the class loads; any value other than "forname", in any case, selects the
     * context class loader.
     */
    protected static final boolean useTCCL = !"forname".equalsIgnoreCase(System.getProperty("jacorb.classloaderpolicy", "tccl"));
    protected static ORB singleton;

    protected static ORB create(String className) {
        try {
            // The context class loader is used only when the policy allows it and one is set;
            // otherwise ORB's own loader is used.
            ClassLoader cl = useTCCL && Thread.currentThread().getContextClassLoader() != null
                ? Thread.currentThread().getContextClassLoader() : ORB.class.getClassLoader();
            return (ORB) Class.forName(className, true, cl).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any failure, including a class that is not an ORB, becomes INITIALIZE, and the cause
            // is not kept.
            throw new INITIALIZE("Could not instantiate ORB implementation: " + className);
        }
    }

    public static ORB init() {
        // The first successful call fixes the singleton, and later property changes are ignored;
        // if create throws, the next call tries again.
        synchronized (SYNCHRONIZER) {
            if (singleton == null) {
                singleton = create(System.getProperty("org.omg.CORBA.ORBSingletonClass", DEFAULT_ORB_SINGLETON_VALUE));
            }
            return singleton;
        }
    }
}
