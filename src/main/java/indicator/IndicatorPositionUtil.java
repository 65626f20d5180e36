package indicator;

import android.annotation.TargetApi;

import java.util.List;

@TargetApi(11)

public final class IndicatorPositionUtil {

    /**
     * 导航器指示器以及title 坐标处理器
     * */
    public static l4.a interpolatePosition(int index, List positionData) {
        l4.a positionData2;
        l4.a pd;
        int offset;

        if (index >= 0 && index <= positionData.size() - 1) {
            pd = (l4.a) positionData.get(index);
        } else {

            l4.a result = new l4.a();

            if (index < 0) {
                pd = (l4.a) positionData.get(0);
                positionData2 = pd;
                offset = index;
            } else {
                pd = (l4.a) positionData.get(positionData.size() - 1);
                positionData2 = pd;
                // E.g. size 3, index 4: offset 2. An empty list throws at get.
                offset = index - positionData.size() + 1;
            }

            result.a = pd.a + (positionData2.c - positionData2.a) * offset;
            result.b = pd.b;

            result.c = pd.c + (positionData2.c - positionData2.a) * offset;
            result.d = pd.d;

            result.e = pd.e + (positionData2.c - positionData2.a) * offset;
            result.f = pd.f;

            result.g = pd.g + (positionData2.c - positionData2.a) * offset;
            result.h = pd.h;

            pd = result;
        }

        return pd;
    }
}
