package app.parse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 解析的数字
 */
public final class ParsedNumber {
    public final long value;
    /**
     * Exclusive end: the index of the first character not consumed.
     */
    public final int endIndex;

    /**
     * 解析的数字
     *
     * @param value    最终得到的值
     * @param endIndex 解析数字后的结束索引
     */
    public ParsedNumber(long value, int endIndex) {
        this.value = value;
        this.endIndex = endIndex;
    }

    /**
     * 解析范围内的非负整数，遇到非数字字符或结尾时终止，只要解析出了数字就返回
     *
     * @param s        待解析的数字
     * @param startInc 要解析的起点偏移
     * @param endExc   要解析的终点偏移
     * @return 解析结果，未解析到数字或超出 int 范围时为 null
     */
    @Nullable
    public static ParsedNumber parse(@NonNull String s, int startInc, int endExc) {
        // 无可解析的字符
        if (startInc >= endExc) {
            return null;
        }
        // 求和得到最终值
        long result = 0;
        // 遍历所有解析范围内的字符（i用于记录遇到不合法的数字时的偏移）
        int i = startInc;
        // For "ab123x" parsed from 2 to 6, the result has value 123 and endIndex 5.
        for (; i < endExc; i++) {
            // 获得字符
            char c = s.charAt(i);
            // 字符位于0-9 的utf16表中
            if (c >= '0' && c <= '9') {
                // 根据当前遍历到的字符计算该字符转为数字后的值
                int digit = c - '0';
                // 记录当前计算
                result = result * 10 + digit;
                // 值超出范围需要返回
                if (result > Integer.MAX_VALUE) {
                    // Checked after every digit, so the long stays far from overflow, and
                    // "2147483648" returns null.
                    return null;
                }
            } else {
                // 遇到不合法的字符时退出遍历
                break;
            }
        }
        // 在循环所用int记录终点偏移可以通过判断 i 是否为初始值来判断是否解析到了数字
        if (i == startInc) {
            // No digit at startInc, as in "-5", gives null, so signs are never accepted.
            return null;
        }
        // 返回解析得到的数字及终点偏移
        return new ParsedNumber(result, i);
    }
}
