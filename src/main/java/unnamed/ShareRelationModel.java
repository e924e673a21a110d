/*
 * Returns eight relation labels, read from string resources in a fixed order. The context is kept
 * only to read those strings, and there is no other state to release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.base.model.share.ISharedMemberAddModel;
import com.syteno.stencil.R;

import java.util.ArrayList;

public class ShareRelationModel extends BaseModel implements ISharedMemberAddModel {
    private Context context;

    public ShareRelationModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;
    }

    /**
     * Empty because this model creates no business objects.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Builds a new list on every call. Index 0 is the ty_add_share_relation string, and items 1 to
     * 7 follow at indices 1 to 7.
     */
    public ArrayList<String> getRelationList() {
        ArrayList<String> relations = new ArrayList<>();
        relations.add(context.getString(R.string.ty_add_share_relation));
        relations.add(context.getString(R.string.ty_add_share_relation_item1));
        relations.add(context.getString(R.string.ty_add_share_relation_item2));
        relations.add(context.getString(R.string.ty_add_share_relation_item3));
        relations.add(context.getString(R.string.ty_add_share_relation_item4));
        relations.add(context.getString(R.string.ty_add_share_relation_item5));
        relations.add(context.getString(R.string.ty_add_share_relation_item6));
        relations.add(context.getString(R.string.ty_add_share_relation_item7));
        return relations;
    }
}
