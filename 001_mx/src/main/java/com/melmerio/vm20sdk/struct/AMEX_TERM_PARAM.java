/*
 * Holds AMEX contactless terminal parameters and converts them to and from a flat byte buffer for
 * the device. toBean walks the buffer with a running offset. It reads a 4-byte flag that decides
 * whether an embedded AMEX_SETS_DYNLIMITS block follows, then the capability and flag bytes, the
 * terminal capability and a 128-byte reserved area. toBytes writes the nested block's own
 * serialization followed by the same fields in the same order, into an array sized by size(),
 * which rounds up to a multiple of 4. When toBean parses an array field it replaces that field
 * with a fresh copy, while toBytes copies straight from the current field arrays.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * name：EMV transaction parameter for AEIES,
 * function：EMV transaction parameter for AEIES
 */
public class AMEX_TERM_PARAM {

    /**
     *DynDefultLimt
     */
    public AMEX_SETS_DYNLIMITS DynDefultLimt = new AMEX_SETS_DYNLIMITS();

    /**
     * Non-dynamic ClCapbilities
     */
    public byte ClCapbilities;

    /**
     *Enhanced ClCapbilities
     */
    public byte [] EnhancedClCapbilities = new byte[4];

    /**
     * Check blacklist
     */
    public byte CheckBlacklist;

    /**
     * ForceOnline
     */
    public byte ForceOnline;

    /**
     * Delayed Authentication Flag
     */
    public byte DelayedAuthFlag;

    /**
     * Magnetic stripe mode only
     */
    public byte MagStripeOnlyFlag;

    /**
     * Terminal capability (Based on EMV specification definition)
     */
    public byte [] TermCapability = new byte[3];

    /**
     * Reserved for future use
     */
    public byte [] reserved = new byte[128];

    /**
     * @Title: toBean
     * @Description: bytes to bean
     */
    public void toBean(byte [] data) {

        //The length of data is a multiple of 4 bytes
        byte [] result = new byte[this.size()];

        int leng = 0;

        //Judge dynamic initialization or not
        byte [] temp1 = new byte[4];
        System.arraycopy(data, leng, temp1, 0, temp1.length);
        // The flag is the first 4 bytes of the buffer, converted by CommonConvert.bytesToInt, and
        // every later field offset depends on whether it equals 1.
        int temp = CommonConvert.bytesToInt(temp1);

        // Only the value 1 means a dynamic-limits block is present; any other value, including 0,
        // skips just the 4 flag bytes and leaves DynDefultLimt as it was.
        if(temp == 1) {
            //DynDefultLimt follows the 4-byte flag
            byte [] DynDefultLimtTemp = new byte[this.DynDefultLimt.size()];
            // The block starts right after the flag, at offset 4, and its length comes from
            // DynDefultLimt.size(), so a change in that struct's layout shifts every field parsed
            // after it.
            System.arraycopy(data, leng + 4, DynDefultLimtTemp, 0, DynDefultLimtTemp.length);
            this.DynDefultLimt.toBean(DynDefultLimtTemp);
            // Advances past the flag and the block together, so ClCapbilities is read at offset 4
            // + DynDefultLimt.size().
            leng += this.DynDefultLimt.size() + 4;
        }else {
            leng += 4;
        }

        //Non-dynamic ClCapbilities
        byte [] ClCapbilitiesTemp = new byte[1];
        System.arraycopy(data, leng, ClCapbilitiesTemp, 0, ClCapbilitiesTemp.length);
        this.ClCapbilities = ClCapbilitiesTemp[0];
        leng += ClCapbilitiesTemp.length;

        //Enhanced ClCapbilities
        byte [] EnhancedClCapbilitiesTemp = new byte[EnhancedClCapbilities.length];
        System.arraycopy(data, leng, EnhancedClCapbilitiesTemp, 0, EnhancedClCapbilitiesTemp.length);
        // The field is replaced by a new 4-byte copy rather than filled in place, so references
        // obtained earlier keep the old contents.
        this.EnhancedClCapbilities = EnhancedClCapbilitiesTemp;
        leng += EnhancedClCapbilitiesTemp.length;

        //Check blacklist
        byte [] CheckBlacklistTemp = new byte[1];
        System.arraycopy(data, leng, CheckBlacklistTemp, 0, CheckBlacklistTemp.length);
        this.CheckBlacklist = CheckBlacklistTemp[0];
        leng += CheckBlacklistTemp.length;

        //ForceOnline
        byte [] ForceOnlineTemp = new byte[1];
        System.arraycopy(data, leng, ForceOnlineTemp, 0, ForceOnlineTemp.length);
        this.ForceOnline= ForceOnlineTemp[0];
        leng += ForceOnlineTemp.length;

        //DelayedAuthFlag
        byte [] DelayedAuthFlagTemp = new byte[1];
        System.arraycopy(data, leng, DelayedAuthFlagTemp, 0, DelayedAuthFlagTemp.length);
        this.DelayedAuthFlag= DelayedAuthFlagTemp[0];
        leng += DelayedAuthFlagTemp.length;

        //MagStripeOnlyFlag
        byte [] MagStripeOnlyFlagTemp = new byte[1];
        System.arraycopy(data, leng, MagStripeOnlyFlagTemp, 0, MagStripeOnlyFlagTemp.length);
        this.MagStripeOnlyFlag= MagStripeOnlyFlagTemp[0];
        leng += MagStripeOnlyFlagTemp.length;

        //Terminal capability
        byte [] TermCapabilityTemp = new byte[TermCapability.length];
        System.arraycopy(data,leng,TermCapabilityTemp,0,TermCapabilityTemp.length);
        TermCapability = TermCapabilityTemp;
        leng += TermCapabilityTemp.length;

        //Reserved for future use
        byte[] reservedTemp = new byte[reserved.length];
        // Reads the final 128 bytes; data must reach this far, or System.arraycopy throws
        // IndexOutOfBoundsException before reserved is reassigned.
        System.arraycopy(data,leng,reservedTemp,0,reservedTemp.length);
        reserved = reservedTemp;
        leng += reserved.length;
    }

    /**
     * @Title: toBytes
     * @Description: bean to bytes
     */
    public byte [] toBytes() {

        //var result
        byte [] result = new byte[this.size()];
        int leng = 0;

        //DynDefultLimt
        byte [] DynDefultLimtTemp = new byte[this.DynDefultLimt.size()];
        // The nested block's own serialization replaces the preallocated array, and its actual
        // length drives both the copy and the offset of every following field.
        DynDefultLimtTemp = this.DynDefultLimt.toBytes();
        // The output starts directly with the nested block at offset 0.
        System.arraycopy(DynDefultLimtTemp, 0, result, 0, DynDefultLimtTemp.length);
        leng += DynDefultLimtTemp.length;

        //Non-dynamic ClCapbilities
        byte [] ClCapbilitiesTemp = new byte[1];
        ClCapbilitiesTemp[0] = this.ClCapbilities;
        System.arraycopy(ClCapbilitiesTemp, 0, result, leng, ClCapbilitiesTemp.length);
        leng += ClCapbilitiesTemp.length;

        //Enhanced ClCapbilities
        byte [] EnhancedClCapbilitiesTemp = new byte[EnhancedClCapbilities.length];
        // Copies straight from the field array, so the number of bytes written follows that
        // array's current length.
        EnhancedClCapbilitiesTemp = EnhancedClCapbilities;
        System.arraycopy(EnhancedClCapbilitiesTemp, 0, result, leng, EnhancedClCapbilitiesTemp.length);
        leng += EnhancedClCapbilitiesTemp.length;

        //Check blacklist
        byte [] checkBlacklistTemp = new byte[1];
        checkBlacklistTemp[0] = this.CheckBlacklist;
        System.arraycopy(checkBlacklistTemp, 0, result, leng, checkBlacklistTemp.length);
        leng += checkBlacklistTemp.length;

        //ForceOnline
        byte [] ForceOnlineTemp = new byte[1];
        ForceOnlineTemp[0] = this.ForceOnline;
        System.arraycopy(ForceOnlineTemp, 0, result, leng, ForceOnlineTemp.length);
        leng += ForceOnlineTemp.length;

        //DelayedAuthFlag
        byte [] DelayedAuthFlagTemp = new byte[1];
        DelayedAuthFlagTemp[0] = this.DelayedAuthFlag;
        System.arraycopy(DelayedAuthFlagTemp, 0, result, leng, DelayedAuthFlagTemp.length);
        leng += DelayedAuthFlagTemp.length;

        //MagStripeOnlyFlag
        byte [] MagStripeOnlyFlagTemp = new byte[1];
        MagStripeOnlyFlagTemp[0] = this.MagStripeOnlyFlag;
        System.arraycopy(MagStripeOnlyFlagTemp, 0, result, leng, MagStripeOnlyFlagTemp.length);
        leng += MagStripeOnlyFlagTemp.length;

        //Terminal capability
        byte [] TermCapabilityTemp = new byte[TermCapability.length];
        TermCapabilityTemp = TermCapability;
        System.arraycopy(TermCapabilityTemp, 0, result, leng, TermCapabilityTemp.length);
        leng += TermCapabilityTemp.length;

        //Reserved for future use
        byte[] reservedTemp = new byte[reserved.length];
        reservedTemp = reserved;
        System.arraycopy(reservedTemp, 0, result, leng, reservedTemp.length);
        leng += reservedTemp.length;

        //The length of data is a multiple of 4 bytes
        if (leng % 4 != 0) {
            // The pad count brings the offset up to the next multiple of 4; for example, an offset
            // of 139 gets 1 byte and an offset of 140 gets none.
            int A = 4 - (leng % 4);
            byte[] AATemp = new byte[A];
            // The padding array is all zeros and result was freshly allocated, so the tail bytes
            // stay zero.
            System.arraycopy(AATemp, 0, result, leng, A);
        }

        return result;
    }

    /**
     * @Title: size
     * @Description: get the total size,unit byte
     */
    public int size() {
        int size;

        // The total is the nested block's size, 4 bytes, the enhanced capability array, the
        // terminal capability and the reserved area.
        size =  this.DynDefultLimt.size()
                + 4
                + this.EnhancedClCapbilities.length
                + TermCapability.length
                + reserved.length;

        //The length of data is a multiple of 4 bytes
        if ((size % 4) != 0) {
            // Rounds up to a multiple of 4, the same rule toBytes uses for padding; for example, a
            // raw total of 139 becomes 140.
            int A = (4 - (size % 4));
            size += A;
        }

        return size;
    }
}
