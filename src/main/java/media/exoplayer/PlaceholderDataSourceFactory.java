package media.exoplayer;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.PlaceholderDataSource;

public final class PlaceholderDataSourceFactory implements DataSource.Factory {
    @Override
    public final DataSource createDataSource() {
        // Every call returns the shared PlaceholderDataSource.INSTANCE; this factory keeps no
        // state.
        return PlaceholderDataSource.INSTANCE;
    }
}
