package com.mm.android.mobilecommon.widget.chart.format;

import java.text.DecimalFormat;

/**
 * Formatter that formats the data values to have the specified number of decimal digits
 *
 */
public class DecimalFormatter implements ValueFormatter {
    /**
     * Number of decimal digits of the formatted values
     */
    protected int decimalPlaces = 0;
    private DecimalFormat decimalFormat;

    /**
     * Constructor. Specifies the number of decimal digits for the formatted
     * value.
     *
     * @param decimalPlaces
     */
    public DecimalFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        // 准备数量为表格的精度个零: 1 => 0.0; 2 => 0.00; ...
        StringBuffer sb = new StringBuffer();
        // Builds the fraction part of the pattern: 2 places give ".00". Zero or negative places
        // give nothing, so values are shown as whole numbers.
        for (int i = 0; i < this.decimalPlaces; ++i) {
            if (i == 0) {
                sb.append(".");
            }
            sb.append("0");
        }
        // Digits are grouped in thousands and at least one integer digit is always shown. With 1
        // place, 1234.56 gives "1,234.6" in the default locale.
        decimalFormat = new DecimalFormat("###,###,###,##0" + sb.toString());
    }

    @Override
    public String format(double value) {
        return decimalFormat.format(value);
    }
}
