/*
 * Bit flags selecting which parts of an article a request returns; flags are ORed into one int
 * that is sent as the articleFields query parameter.
 */
package com.evsanor.pressreader.android.core.net;

public class ArticleFields {
    public final static int ShortContent = 0x01;
    public final static int Images = 0x02;
    public final static int Issue = 0x04; 
    public final static int Publication = 0x08; 
    public final static int Paragraphs = 0x10;
    public final static int Related = 0x20;
    public final static int Similars = 0x40;
    public final static int Access = 0x80;
    public final static int Comments = 0x100;
    public final static int Votes = 0x200;
    public final static int AnalyticProfiles = 0x400;
    public final static int Classification = 0x800;    
    /**
     * Integer.MAX_VALUE sets every bit below the sign bit, so it includes each flag above.
     */
    public final static int All = Integer.MAX_VALUE;

    /**
     * The feed set leaves out Paragraphs, Access and Votes; the OR comes to 0xD6F, or 3439.
     */
    static int getFeedArticleFields() {
        return ShortContent | Images | Issue | Publication | Related | Similars
                | Comments | AnalyticProfiles | Classification;
    }
}
