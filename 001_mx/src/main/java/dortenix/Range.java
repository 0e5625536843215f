/*
 * Holds a start offset and an inclusive end, orders ranges by start and then by end, and grows in
 * place at its end through extend, which RangeList uses to join adjacent ranges.
 */
package dortenix;

// a range of offsets given by its start and inclusive end
public class Range implements Comparable<Range> {
    private long start;
    private long end; // inclusive

    /**
     * The end is start plus blocksize minus one, so Range(0x100, 16) ends at 0x10F and getLength
     * returns 16.
     */
    public Range(long start, long blocksize) {
        this.start = start;
        end = start + blocksize - 1;
    }
    
    @Override
    public String toString() {
        return String.format("0x%08x:0x%08x (%dB 0x%08X)", start, end, getLength(), getLength());
    }
    
    @Override
    public int compareTo(Range o) {
        if (start == o.start) return Long.compare(end, o.end);
        return Long.compare(start, o.start);
    }
    
    public long getEnd() {
        return end;
    }

    void extend(long length) {
        end += length;
    }

    public long getStart() {
        return start;
    }

    public long getLength() {
        return (end - start) + 1;
    }
}
