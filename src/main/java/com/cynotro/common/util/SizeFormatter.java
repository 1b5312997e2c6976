/*
 * Turns byte counts and fractions into short display strings. A unit is chosen once the value
 * reaches 1000 of the next lower unit, but the value is then divided by the binary scale, so
 * results just past a threshold read below 1.
 */
package com.cynotro.common.util;

import java.math.BigDecimal;

public class SizeFormatter {

    public static final String UNIT_B = "B";//Unit B
    public static final String UNIT_K = "K";//Unit K
    public static final String UNIT_M = "M";//Unit M
    public static final String UNIT_G = "G";//Unit G

    private static final int SCALE_B = 1;//the scale of B
    private static final int SCALE_KB = 1024;//the scale of KB
    private static final int SCALE_MB = 1024 * 1024;//the scale of MB
    private static final int SCALE_GB = 1024 * 1024 * 1024;//the scale of GB

    /*
     * 将字节数格式化为 GB、MB、KB 或 B，小数部分直接截断
     */
    public static String formatSize(long value) {
        // Example: 1,500,000 bytes is at least 1000 × 1024, so it takes this MB branch: 1,500,000
        // / 1,048,576 = 1.43, truncated to 1.4MB. 1023 bytes gives 0.9KB.
        if (value / (1000d * SCALE_MB) >= 1) {
            return Double.toString(new BigDecimal(value / (double) SCALE_GB)
                    .setScale(2, BigDecimal.ROUND_DOWN).doubleValue()) + "GB";
        }
        if (value / (1000d * SCALE_KB) >= 1) {
            return Double.toString(new BigDecimal(value / (double) SCALE_MB)
                    .setScale(1, BigDecimal.ROUND_DOWN).doubleValue()) + "MB";
        }
        if (value / 1000d >= 1) {
            return Double.toString(new BigDecimal(value / (double) SCALE_KB)
                    .setScale(1, BigDecimal.ROUND_DOWN).doubleValue()) + "KB";
        }

        // Values below 1000, including zero and negatives, print as whole bytes.
        return Long.toString(value) + "B";
    }

    /*
     * 格式化文件大小
     */
    public static String formatBytes(long value, int decimalNum) {

        int fileSize = 1000;
        int fileSizeModule = 1;
        int base = 0;

        String unit;
        String tempValue;
        long t = value;

        // base counts decimal thousands: 1,500,000 → 1500 → 1, so base is 2 and the unit is M.
        while (t / fileSize > 0) {
            t = t / fileSize;
            base++;
        }

        switch (base) {
            case 0:
                unit = UNIT_B;
                fileSizeModule = SCALE_B;
                break;
            case 1:
                unit = UNIT_K;
                fileSizeModule = SCALE_KB;
                break;
            case 2:
                unit = UNIT_M;
                fileSizeModule = SCALE_MB;
                break;
            case 3:
                unit = UNIT_G;
                fileSizeModule = SCALE_GB;
                break;
            case 4:
                unit = UNIT_G;
                fileSizeModule = SCALE_GB;
                break;
            default:
                unit = UNIT_M;
                fileSizeModule = 1;
                break;
        }

        // Divides by the binary scale, rounding HALF_UP to decimalNum places: 1,500,000 /
        // 1,048,576 at one place is 1.4, giving 1.4M.
        tempValue = Double.toString(new BigDecimal((double) value)
                .divide(new BigDecimal(fileSizeModule), decimalNum,
                        BigDecimal.ROUND_HALF_UP).doubleValue());

        String result;
        // With zero places, everything from the point on is dropped, so 1.0 becomes 1.
        if (decimalNum == 0) {
            int tempIndex = tempValue.indexOf(".");// 舍去小数点
            if (-1 == tempIndex)
                result = tempValue + unit;
            else
                result = tempValue.substring(0, tempIndex) + unit;
        } else {
            // Bytes never show decimals: 500.0 becomes 500.
            if (unit.equals(UNIT_B)) {
                tempValue = tempValue
                        .substring(0, tempValue.indexOf(".") + 1 - 1);
            }
            // 判断文件单位是否为K，是的话后面的加1位小数
            if (unit.equals(UNIT_K)) {
                int tempIndex = tempValue.indexOf(".");// 舍去小数点
                if (tempIndex != -1) {
                    // K keeps exactly one decimal: 1500 bytes at two places is 1.46, cut to 1.4K.
                    tempValue = tempValue.substring(0, tempIndex + 2); // 将.xxx截取.x
                } else {
                    tempValue = tempValue + ".0";
                }
            }

            result = tempValue + unit;
        }

        return result;
    }

    /**
     * Splits the zero-decimal formatBytes text into number and rate unit: 1,500,000 gives {"1",
     * "MB/s"} and 500 gives {"500", "B/s"}.
     */
    public static String[] formatSpeedParts(long bytes, int decimalNum) {
        String[] result = new String[2];
        String value = formatBytes(bytes, 0);
        String unit = value.substring(value.length() - 1);
        result[0] = value.substring(0, value.lastIndexOf(unit));

        if (unit.equals(UNIT_B))
            result[1] = unit + "/s";
        else
            result[1] = unit + "B/s";

        return result;
    }

    /**
     * 百分比格式化，如果小于精度则返回 hint
     */
    public static String formatPercent(float value, int scale, String hint) {

        // value is a fraction; dividing by 1 at the given scale rounds 100 × value HALF_UP to that
        // many places.
        float percent = new BigDecimal(100 * value)
                .divide(new BigDecimal(1), scale, BigDecimal.ROUND_HALF_UP)
                .floatValue();

        // Results below one unit of the last place return hint: 0.00004 at scale 2 rounds to 0.00,
        // which is under 0.01. 0.1234 at scale 1 gives "12.3".
        int r = Float.compare(percent, (float) Math.pow(10, -scale));
        if (r >= 0) {
            return String.valueOf(percent);
        } else {
            return hint;
        }
    }

}
