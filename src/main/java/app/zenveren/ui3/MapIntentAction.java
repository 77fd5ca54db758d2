/*
 * Zero-argument action on a place string. Variant 0 opens the string in a maps app through a geo
 * URI; any other variant copies it to the clipboard under the label PIN.
 */
package app.zenveren.ui3;

public final class MapIntentAction implements kotlin.jvm.functions.Function0 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final android.content.Context context;
    public final String address;

    public MapIntentAction(int variant, android.content.Context context, String address) {
        this.variant = variant;
        this.context = context;
        this.address = address;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                android.content.Context context = this.context;
                String address = this.address;
                try {
                    // The address fills both the location and the query of the URI; for Jakarta
                    // the intent views geo:Jakarta?q=Jakarta.
                    context.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse("geo:" + address + "?q=" + address)));
                } catch (android.content.ActivityNotFoundException e) {
                    android.widget.Toast.makeText(context, "Tidak ada aplikasi peta di ponsel ini.", android.widget.Toast.LENGTH_LONG).show();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                String address = this.address;
                ChatComposablesKt.copyToClipboard(this.context, "PIN", address);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
