/*
 * One comment on a marker: its id and its text.
 */
package com.dorridor.network.result.entity;

public class MarkerCommentInfo {
    public int id;
    public String content;
}
