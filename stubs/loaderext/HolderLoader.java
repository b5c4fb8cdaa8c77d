// Stand-in for the image loader's model loader over a shared holder.
package loaderext;

import holder.SharedHolder;

import loader.Loader;

public final class HolderLoader implements Loader {
    public final SharedHolder holder;

    public HolderLoader(SharedHolder holder) {
        this.holder = holder;
    }
}
