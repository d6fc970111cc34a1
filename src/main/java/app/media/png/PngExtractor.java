package app.media.png;

import b2.l0_2;
import b2.o0_2;
import b2.q_2;
import b2.r_2;
import b2.s_2;
import b2.t_2;

import java.io.IOException;
import java.util.List;

/**
 * Every method except d, g and release passes its arguments straight to output and returns its
 * result, so all state lives there and release has nothing to free.
 */
public final class PngExtractor implements r_2 {

    public final o0_2 output = new o0_2(35152, 2, "image/png");

    @Override
    public void a(long position, long timeUs) {
        output.a(position, timeUs);
    }

    @Override
    public void c(t_2 out) {
        output.c(out);
    }

    @Override
    public r_2 d() {
        return q_2.b(this);
    }

    @Override
    public boolean e(s_2 input) throws IOException {
        return output.e(input);
    }

    @Override
    public List g() {
        return q_2.a(this);
    }

    @Override
    public int i(s_2 input, l0_2 seekPosition) throws IOException {
        return output.i(input, seekPosition);
    }

    @Override
    public void release() {
    }
}
