package ice.util.memory;

/**
 * Tells whether an allocation fits in the heap that is still free.
 */
public class MemoryManager {

    private static final MemoryManager instance = new MemoryManager();

    public static MemoryManager getInstance() {
        return instance;
    }

    /**
     * True when the given number of bytes fits in the memory the VM may still use.
     */
    public boolean canAllocate(int bytes) {
        Runtime rt = Runtime.getRuntime();
        // Heap not yet taken from the system counts as free: a 512 MB maximum with 100 MB in use
        // leaves 412 MB.
        long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
        return bytes <= free;
    }

    /**
     * True when less than a tenth of the heap the VM may use is still free.
     */
    public boolean isLowMemory() {
        Runtime rt = Runtime.getRuntime();
        long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
        // With a 512 MB maximum, memory is low below about 51 MB free.
        return free < rt.maxMemory() / 10;
    }
}
