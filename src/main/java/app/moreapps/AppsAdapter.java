/*
 * Shows a list of apps from a JSONArray in a RecyclerView. Each element is an object with appIcon,
 * appName, appDesc and package keys. Binding loads the icon with Glide, fills the name and
 * description, and labels the button Open or Install from an installed check. A click checks again
 * and either launches the app or opens its store page, which needs the context to be an Activity.
 */
package app.moreapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterex.pipphotoeditor.R;

import app.ads.UiUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
    /**
     * Read on every bind and click; the item count is its length.
     */
    private final JSONArray apps;
    private final Context context;

    @Override
    public int getItemCount() {
        return this.apps.length();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        try {
            // Glide ties the load to the adapter's context; DiskCacheStrategy.ALL caches both the
            // downloaded data and the decoded result.
            com.bumptech.glide.Glide.with(this.context).load(this.apps.getJSONObject(position).getString("appIcon")).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.getIcon());
            viewHolder.getName().setText(this.apps.getJSONObject(position).getString("appName"));
            viewHolder.getDescription().setText(this.apps.getJSONObject(position).getString("appDesc"));
            // Clicks are resolved against position as it was when this row was bound.
            viewHolder.itemView.setOnClickListener(view -> openOrInstall(this, position, view));
            // The label reflects install state at bind time and changes only when the row is bound
            // again.
            if (UiUtils.isPackageInstalledWithMeta(this.apps.getJSONObject(position).getString("package"), this.context)) {
                viewHolder.getInstallButton().setText(this.context.getString(R.string.open));
            } else {
                viewHolder.getInstallButton().setText(this.context.getString(R.string.install));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks install state again at click time, so the action can differ from the label.
     */
    private static final void openOrInstall(AppsAdapter appsAdapter, int position, View view) {
        try {
            if (UiUtils.isPackageInstalledWithMeta(appsAdapter.apps.getJSONObject(position).getString("package"), appsAdapter.context)) {
                Intent launchIntentForPackage = appsAdapter.context.getPackageManager().getLaunchIntentForPackage(appsAdapter.apps.getJSONObject(position).getString("package"));
                // A null launch intent, as for a package with no launcher activity, makes the
                // click do nothing.
                if (launchIntentForPackage != null) {
                    appsAdapter.context.startActivity(launchIntentForPackage);
                }
            } else {
                // The cast throws ClassCastException for a non-Activity context, and only
                // JSONException is caught here.
                UiUtils.openPlayStore((Activity) appsAdapter.context, appsAdapter.apps.getJSONObject(position).getString("package"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_more_apps, viewGroup, false);
        return new ViewHolder(inflate);
    }

    public AppsAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.apps = jsonArray;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView installButton;
        private final TextView descView;
        private final TextView nameView;

        /**
         * Looks up each view once per holder; the layout must contain these ids, with btnInstall a
         * TextView or a subclass of it.
         */
        public ViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.ivAppIcon);
            this.icon = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvAppName);
            this.nameView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tvAppDesc);
            this.descView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.btnInstall);
            this.installButton = (TextView) findViewById4;
        }

        public final TextView getDescription() {
            return this.descView;
        }

        public final TextView getName() {
            return this.nameView;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getInstallButton() {
            return this.installButton;
        }
    }
}
