/*
 * Holds one persisted record pairing a home item id with whether that item shows all its
 * sub-items; fastjson reads and writes it through these accessors.
 */
package unnamed;

public class ShowMoreConfigBean {
    private String homeBeanId;
    private boolean isShown;

    public String getHomeBeanId() {
        return homeBeanId;
    }

    public void setHomeBeanId(String homeBeanId) {
        this.homeBeanId = homeBeanId;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }
}
