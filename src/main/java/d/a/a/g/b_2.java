package d.a.a.g;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface b_2 {

    void a(WritableByteChannel channel) throws IOException;

    void c(d_2 parent);

    long getSize();
}
