/**
 * Holds a 64-character table of A–Z, a–z, digits, '*' and '-', and replace, which substitutes
 * replacement for each occurrence of value in text. After each substitution the search resumes
 * past the inserted text, so replacing "a" with "aa" in "ab" gives "aab" and does not loop. A
 * nonzero RootContext.flags stops after the first substitution. Once no match remains, the
 * selector division throws ArithmeticException for selectors 25 to 99, rethrown unchanged.
 */
final class StringUtil {
    private static char[] alphabet;

    static int callCount;

    static {
        StringUtil.alphabet = new char[64];
        int n;
        try {
            for (int i = 0; i < 26; ++i) {
                StringUtil.alphabet[i] = (char)(65 + i);
            }
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        for (n = 26;
             n < 52;
             ++n) {
            StringUtil.alphabet[n] =
                    (char)(n - 26 + 97);
        }
        for (int index = 52;
             index < 62;
             ++index) {
            StringUtil.alphabet[index] =
                    (char)
                            (index - 52 + 48);
        }
        StringUtil.alphabet[62] = '*';
        StringUtil.alphabet[63] = '-';
    }

    static final String replace(final String value, String text, final byte selector, final String replacement) {
        final int flags = RootContext.flags;
        int fromIndex;
        try {
            ++StringUtil.callCount;
            int indexOf = text.indexOf(value);
            while (true) {
                if (indexOf != -1) {
                    text = text.substring(0, indexOf) + replacement + text.substring(value.length() + indexOf);
                    fromIndex = text.indexOf(value, indexOf + replacement.length());
                    if (flags != 0) {
                        break;
                    }
                    indexOf = fromIndex;
                    if (flags == 0) {
                        continue;
                    }
                }
                fromIndex = 117 / ((62 - selector) / 38);
                break;
            }
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        return text;
    }
}
