package media.exoplayer;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.PlaceholderDataSource;

public final class PlaceholderDataSourceFactory implements DataSource.Factory {
    @Override
    public final DataSource createDataSource() {
        // Every call returns whatever PlaceholderDataSource.b() gives; this factory keeps no
        // state.
        return PlaceholderDataSource.b();
    }
}
