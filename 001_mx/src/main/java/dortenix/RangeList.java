package dortenix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// helper for doing joins on ranges.
public class RangeList {
    private final List<Range>ranges;
    
    public RangeList() {
        ranges = new ArrayList<>();
    }
    
    // add the given range, extending the last range instead when the new one directly follows it
    public void add(long start, long length) {
         // if theres chunks, check if they are adjacent;
        if (ranges.size() > 0) {
            Range r = ranges.get(ranges.size() - 1);
            // Adjacent means the new start is one past the inclusive end of the last range. Only
            // the last range is checked, so out-of-order adds stay separate until merge().
            // Example: add(0,16) then add(16,8) gives one range 0..23.
            if (r.getStart() + r.getLength() == start) {
                r.extend(length);
                return;
            }   
        }
        ranges.add(new Range(start, length));
    }

    // return the range from the start of the first segment to the end of the last one. The length can be longer
    // than the data available (i.e. holes in between). An empty list gives an empty range at 0
    public Range span() {
        long start = 0;
        long len = 0;
        if (!ranges.isEmpty()) {
            Range first = ranges.get(0);
            Range last = ranges.get(ranges.size() - 1);
            start = first.getStart();
            // Uses list order, so the span covers everything only once ranges are ascending.
            // Example: 0x10 len 0x10 and 0x40 len 0x10 give start 0x10, len 0x40.
            len = (last.getStart() + last.getLength()) - start;
        }
        return new Range(start, len);
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Range r : ranges) {
            sb.append(r).append("\r\n");
        }
        return sb.toString();
    }
    
    // sort the ranges and merge those that are consecutive
    public void merge() {
        Collections.sort(ranges);
        Range lastMerge = null;
        for (Iterator<Range>it = ranges.iterator(); it.hasNext(); ) {
            Range r = it.next();
            // Only exactly abutting ranges join; overlapping or gapped ones stay separate.
            if (lastMerge == null || r.getStart() != lastMerge.getStart() + lastMerge.getLength()) {
                lastMerge = r;
                continue;
            }
            lastMerge.extend(r.getLength());
            // Removing through the iterator keeps the loop valid while shrinking the list.
            it.remove();
        }
    }
    
}
