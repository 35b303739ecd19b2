/*
 * Supplies the ActiveAndroid content provider with a database configuration that registers the
 * K-line chart and stock model classes together with one type serializer.
 */
package com.sina.ggt.provider;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;
import com.nortevio.stock.chart.db.model.HKKLineData;
import com.nortevio.stock.chart.db.model.HSKLineData;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.db.model.USKLineData;
import com.nortevio.stock.chart.db.typeSerializer.UtilDateSerializer;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

public class DatabaseContentProvider extends ContentProvider {

    @Override
    protected Configuration getConfiguration() {
        // The builder is bound to the provider's context, and create() at the end turns the
        // collected settings into the Configuration the base class uses.
        Configuration.Builder builder = new Configuration.Builder(getContext());
        // Only model classes listed here belong to this configuration, so a new table model has to
        // be added to this list.
        builder.addModelClasses(
                KLineInfo.class,
                HKKLineData.class,
                HSKLineData.class,
                USKLineData.class,
                MStock.class,
                MStatic.class,
                MStatistics.class,
                MDynaQuotation.class);
        builder.addTypeSerializers(UtilDateSerializer.class);
        return builder.create();
    }
}
