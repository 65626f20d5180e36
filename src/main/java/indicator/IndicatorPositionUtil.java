/*
 * Returns the position of a title for any index, extrapolating beyond the list. An in-range index
 * reads its own entry. A negative or past-the-end index copies the nearest end entry and shifts
 * its horizontal edges by whole entry widths.
 */
package indicator;

import android.annotation.TargetApi;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

@TargetApi(11)

public final class IndicatorPositionUtil {

    /**
     * 导航器指示器以及title 坐标处理器
     * */
    public static PositionData interpolatePosition(int index, List positionData) {
        PositionData positionData2;
        PositionData pd;
        int offset;

        // The list must not be empty, because the out-of-range branch reads index 0 or the last
        // entry.
        if (index >= 0 && index <= positionData.size() - 1) {
            pd = (PositionData) positionData.get(index);
        } else {

            PositionData result = new PositionData();

            if (index < 0) {
                pd = (PositionData) positionData.get(0);
                positionData2 = pd;
                offset = index;
            } else {
                pd = (PositionData) positionData.get(positionData.size() - 1);
                positionData2 = pd;
                offset = index - positionData.size() + 1;
            }

            // positionData2 is the same object as pd, so each step is pd's own width; for index -2
            // with mLeft 0 and mRight 100, offset is -2 and the result spans -200 to -100.
            result.mLeft = pd.mLeft + (positionData2.mRight - positionData2.mLeft) * offset;
            result.mTop = pd.mTop;

            result.mRight = pd.mRight + (positionData2.mRight - positionData2.mLeft) * offset;
            result.mBottom = pd.mBottom;

            result.mContentLeft = pd.mContentLeft + (positionData2.mRight - positionData2.mLeft) * offset;
            result.mContentTop = pd.mContentTop;

            result.mContentRight = pd.mContentRight + (positionData2.mRight - positionData2.mLeft) * offset;
            result.mContentBottom = pd.mContentBottom;

            pd = result;
        }

        return pd;
    }
}
