/*
 * Shows a modal alert dialog whose content is a titled vertical list driven by the caller's
 * RecyclerView adapter, with a single confirm button.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.bluemesh.R;

/**
 * function：弹出列表对话框
 */
public class ListDialogUtils {

    /**
     * 显示列表对话框
     *
     * @param listener 点击逻辑
     */
    public static void showListDialog(Context context, String title, RecyclerView.Adapter adapter, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = AlertDialogFactory.createBuilder(context);
        // The listener fires only for the confirm button, since no other button is added.
        dialog.setPositiveButton(context.getString(R.string.ty_alert_confirm), listener);
        // Inflated with no parent, so setView supplies the container and the layout root's own
        // layout params are not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.ty_mesh_dialog_list, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        //list
        RecyclerView listView = (RecyclerView) contentView.findViewById(R.id.dialog_simple_listview);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        dialog.setView(contentView);
        AlertDialog create = dialog.create();
        // Touching outside dismisses the dialog without calling the listener.
        create.setCanceledOnTouchOutside(true);
        create.show();
    }

}
