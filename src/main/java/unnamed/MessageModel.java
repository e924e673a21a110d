/*
 * Loads the user's messages through a list business object, turns each one into a display item,
 * and deletes messages on the server before removing them locally. A message without attachments
 * becomes a plain item. A message with attachments has its semicolon-separated URLs classed as
 * video, picture or neither; each video is paired with a same-named picture as its frame, and what
 * remains becomes a single-media or multi-media item. The display list is one shared field that a
 * successful load rebuilds and a successful delete trims, and each outcome is reported through
 * resultSuccess or resultError with a numeric code.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.bean.MessageBean;
import com.tuya.smart.personal.base.bean.MessageMediaBean;
import com.tuya.smart.personal.base.item.IDisplayableItem;
import com.tuya.smart.personal.base.model.IMessageModel;
import com.syteno.stencil.business.StencilHomeBusiness;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageModel extends BaseModel implements IMessageModel {

    /**
     * Formats the millisecond time computed in fillMessageItem, using the device's default locale
     * and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private StencilHomeBusiness homeBusiness = new StencilHomeBusiness();
    private MessageListBusiness messageBusiness = new MessageListBusiness();
    /**
     * Shared by load and delete. getDisplayItems hands out this same list, so callers see it
     * change in place after each reload or deletion.
     */
    private List<IDisplayableItem> displayItems = new ArrayList<>();

    public MessageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
        messageBusiness.onDestroy();
    }

    @Override
    public List<IDisplayableItem> getDisplayItems() {
        return displayItems;
    }

    @Override
    public void loadMessages() {
        // Failure reports code 1 with the server's error code and message. Success rebuilds the
        // display list first and then reports code 2 with no payload, so listeners read the fresh
        // items.
        messageBusiness.queryMessageList(new Business.ResultListener<ArrayList<MessageBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<MessageBean> messageListBean, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<MessageBean> messageListBean, String apiName) {
                updateDisplayItems(messageListBean);
                resultSuccess(2, null);
            }
        });
    }

    private void updateDisplayItems(ArrayList<MessageBean> messageBeanList) {
        // Cleared first so a reload replaces the items rather than appending to them; new items
        // keep the server's order.
        displayItems.clear();
        for (MessageBean messageBean : messageBeanList) {
            Log.d("MessageModel", "updateDisplayItems " + messageBean);
            // An empty or null attachment string yields a text-only item.
            if (TextUtils.isEmpty(messageBean.getAttachPics())) {
                addTextItem(messageBean);
            } else {
                addMediaItem(messageBean);
            }
        }
    }

    /**
     * Copies the fields shared by every item type, converting the time to milliseconds before
     * formatting.
     */
    private void fillMessageItem(MessageBean messageBean, SimpleDisplayableItem item) {
        item.setId(messageBean.getId());
        item.setIconUrl(messageBean.getIcon());
        item.setMessage(messageBean.getMsgContent());
        String timeStamp = String.valueOf(messageBean.getTime());
        long realStamp = messageBean.getTime();
        // timestamps with at most 10 digits are in seconds
        if (timeStamp.length() <= 10) {
            // For example, 1600000000 has 10 digits and becomes 1600000000000 ms, while a 13-digit
            // millisecond value is used as is.
            realStamp = realStamp * 1000;
        }
        item.setTime(dateFormat.format(realStamp));
        item.setActionUrl(messageBean.getActionURL());
    }

    /**
     * Classifies by the URL path only, so a query string does not affect the result: a path ending
     * in mp4 is a video, any other path is a picture, and a URL without a path is NA.
     */
    private static MediaType getMediaType(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return MediaType.NA;
        }
        return path.endsWith("mp4")? MediaType.VIDEO : MediaType.PIC;
    }

    /**
     * Treats a video and a picture as a pair when their paths are equal without the file suffix.
     */
    private static boolean isSameMediaPair(String videoUrl, String picUrl) {
        String videoPath = Uri.parse(videoUrl).getPath();
        String picPath = Uri.parse(picUrl).getPath();
        // The video path is taken from a URL already classed as ending in "mp4", but a dot may
        // be missing; such a video pairs with no picture.
        int videoDot = videoPath.lastIndexOf(".");
        if (videoDot < 0) {
            return false;
        }
        // For example, /a/clip.mp4 and /a/clip.jpg both reduce to /a/clip and pair; a picture path
        // whose only dot is at index 0 never pairs.
        String videoPathNoneSuffix = videoPath.substring(0, videoDot);
        if(picPath.lastIndexOf(".") > 0) {
            String picPathNoneSuffix = picPath.substring(0,picPath.lastIndexOf("."));
            return videoPathNoneSuffix.equals(picPathNoneSuffix);
        }
        return false;

    }

    private void addTextItem(MessageBean messageBean) {
        PlainDisplayableItem item = new PlainDisplayableItem();
        fillMessageItem(messageBean, item);
        displayItems.add(item);
    }

    private void addMediaItem(MessageBean messageBean) {
        // A string with no semicolon gives one element and takes the single-media branch, which
        // uses the whole attachment string.
        String[] mediasUrl = messageBean.getAttachPics().split(";");
        SimpleDisplayableItem messageItem;
        if (mediasUrl.length < 2) {
            SingleMediaItem singleMediaMessageItem = new SingleMediaItem();
            fillMessageItem(messageBean, singleMediaMessageItem);
            singleMediaMessageItem.setMediaBean(buildMediaBean(messageBean.getAttachPics()));
            messageItem = singleMediaMessageItem;
            displayItems.add(messageItem);
        } else {
            List<MessageMediaBean> initVideoDataList = new ArrayList<>();
            List<MessageMediaBean> initPicDataList = new ArrayList<>();
            for (String url : mediasUrl) {
                MessageMediaBean bean = buildMediaBean(url);
                if (bean.getType() == MediaType.VIDEO) {
                    initVideoDataList.add(bean);
                } else if (MediaType.PIC == bean.getType()) {
                    initPicDataList.add(bean);
                }else {
                    addTextItem(messageBean);
                }

            }
            // Pairing runs only when both kinds exist. Each matched picture becomes the video's
            // frame URL and is dropped from the picture list so it is not shown twice; if several
            // pictures match one video, the last one checked is kept as the frame and all of them
            // are dropped.
            if (!initVideoDataList.isEmpty() && !initPicDataList.isEmpty()) {
                List<MessageMediaBean> removePicList = new ArrayList<>();
                for (MessageMediaBean mediaBean : initVideoDataList) {
                    for (MessageMediaBean picBean : initPicDataList) {
                        if (isSameMediaPair(mediaBean.getContentUrl(), picBean.getContentUrl())) {
                            mediaBean.setFrameUrl(picBean.getContentUrl());
                            removePicList.add(picBean);
                        }
                    }
                }
                initPicDataList.removeAll(removePicList);
            }
            List<MessageMediaBean> messageMediaBeanList = new ArrayList<>();
            // Videos come before the remaining pictures in the combined list.
            messageMediaBeanList.addAll(initVideoDataList);
            messageMediaBeanList.addAll(initPicDataList);

            // Exactly one remaining media gives a single-media item. Any other count, including
            // zero when no URL was a video or a picture, gives a multi-media item.
            if (messageMediaBeanList.size() == 1) {
                SingleMediaItem singleMediaMessageItem = new SingleMediaItem();
                fillMessageItem(messageBean, singleMediaMessageItem);
                singleMediaMessageItem.setMediaBean(messageMediaBeanList.get(0));
                messageItem = singleMediaMessageItem;
                displayItems.add(messageItem);
            }
            else {
                MultiMediaItem multiMediaMessageItem = new MultiMediaItem();
                fillMessageItem(messageBean, multiMediaMessageItem);
                multiMediaMessageItem.setMediaList(messageMediaBeanList);
                messageItem = multiMediaMessageItem;
                displayItems.add(messageItem);
            }
        }
    }

    private MessageMediaBean buildMediaBean(String url) {
        MessageMediaBean messageMediaBean = new MessageMediaBean();
        messageMediaBean.setContentUrl(url);
        MediaType type = getMediaType(url);
        messageMediaBean.setType(type);
        return messageMediaBean;
    }


    @Override
    public void deleteMessages(final List<String> mIds) {

        // Joins the ids with commas, so ["7", "9"] becomes "7,9"; an empty list sends an empty
        // string.
        String ids = "";
        for (int i = 0, len = mIds.size(); i < len; i++) {
            ids = ids + mIds.get(i);
            if (i != len - 1) {
                ids += ",";
            }
        }

        // Local items are removed only after the server confirms. Failure reports code 3 and
        // leaves the list untouched.
        homeBusiness.deleteMsg(ids, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String apiName) {
                resultError(3, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String apiName) {
                // Matches are collected first and removed afterward, because removing while
                // iterating displayItems would throw ConcurrentModificationException. Every item
                // whose id equals any deleted id is removed, and then code 4 is reported.
                ArrayList<IDisplayableItem> removeList = new ArrayList<>();
                for (String id : mIds) {
                    for (IDisplayableItem bean : displayItems) {
                        if (id.equals(bean.getId())) {
                            removeList.add(bean);
                        }
                    }
                }
                displayItems.removeAll(removeList);
                resultSuccess(4, null);
            }
        });
    }
}
