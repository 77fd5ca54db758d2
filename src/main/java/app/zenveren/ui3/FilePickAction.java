/*
 * Launches a picker on a stored ManagedActivityResultLauncher after setting the stored
 * MutableState to false. Kind 0 and kind 1 each launch a PickVisualMediaRequest built by f4.c_2.d,
 * from g.f_2.a and g.g_2.a respectively. Any other kind launches a String array that accepts any
 * MIME type.
 */
package app.zenveren.ui3;

public final class FilePickAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.activity.compose.ManagedActivityResultLauncher host;
    public final androidx.compose.runtime.MutableState state;

    public FilePickAction(androidx.activity.compose.ManagedActivityResultLauncher host2, androidx.compose.runtime.MutableState show, int selector) {
        this.kind = selector;
        this.host = host2;
        this.state = show;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                        this.state.setValue(Boolean.FALSE);
                        androidx.activity.result.PickVisualMediaRequest picker = f4.c_2.d(g.f_2.a);
                        this.host.launch(picker);
                        break;
            case 1:
                        this.state.setValue(Boolean.FALSE);
                        androidx.activity.result.PickVisualMediaRequest picker2 = f4.c_2.d(g.g_2.a);
                        this.host.launch(picker2);
                        break;
            default:
                        this.state.setValue(Boolean.FALSE);
                        // A single wildcard MIME type is passed as an array, so a launcher paired
                        // with this kind must take a String array as its input.
                        String[] mimeTypes = {"*/*"};
                        this.host.launch(mimeTypes);
                        break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
