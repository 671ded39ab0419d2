/*
 * A map marker with its position, image key, owner ids and comments.
 */
package com.dorridor.network.result.entity;

import java.util.List;

public class MarkerInfo {
    public int id;
    public String name;
    public String image;
    public double lat;
    public double lng;
    public int user_id;
    public String user_imid;
    public List<MarkerCommentInfo> comments;
}
