package model;

/**
 * A gallery entry: an album (bucket) or one photo in it. uri is the content or file URI as a
 * string; id is the bucket id of an album.
 */
public class PhotoItem {
    private String title;
    private String uri;
    private long id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
