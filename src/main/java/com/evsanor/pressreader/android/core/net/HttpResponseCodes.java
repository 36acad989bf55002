/*
 * Lists the known numeric error codes from the service and classifies any other non-zero code as
 * unknown. The static block copies every constant into one HashSet, which isUnknownError checks.
 */
package com.evsanor.pressreader.android.core.net;

import java.util.HashSet;

public final class HttpResponseCodes {

    public static final int Unable2ParseRequest = 1;
    public static final int SubscriptionError = 2;
    public static final int AutomaticDownloadNotConfirmed = 3;
    public static final int GetLatestIssueNotConfirmed = 4;
    public static final int RestrictedOnMobileDevices = 5;
    public static final int CannotFindIssue = 6;
    public static final int IssueNotAvailableForSale = 7;
    public static final int Unable2ProcessRequest = 100;
    public static final int UnknownRequestType = 101;
    public static final int DuplicatedClientName = 200;
    public static final int TooManyActivations = 201;
    public static final int TooManyMobileActivations = 202;
    public static final int WrongActivationNumber = 203;
    public static final int WrongClientNumber = 204;
    public static final int UserBlackList = 206;
    public static final int AuthenticationRequired = 400;
    public static final int InvalidUserNamePassword = 401;
    /**
     * Has the same value as InvalidUserNamePassword, so code 401 alone cannot tell the two apart.
     */
    public static final int IssueIsInArchive = 401;
    public static final int DownloadingNotAllowed = 410;
    public static final int ContentNotAllowed = 411;
    public static final int DownloadingProhibited = 420;
    public static final int ReadingProhibited = 421;
    public static final int RegionProhibited = 450;
    public static final int CityProhibited = 451;

    /**
     * Holds 23 distinct values: the 24 constants are added, but the two 401 constants collapse
     * into one entry.
     */
    private static final HashSet<Integer> codes;

    static {
        codes = new HashSet<>();
        codes.add(Unable2ParseRequest);
        codes.add(SubscriptionError);
        codes.add(AutomaticDownloadNotConfirmed);
        codes.add(GetLatestIssueNotConfirmed);
        codes.add(RestrictedOnMobileDevices);
        codes.add(CannotFindIssue);
        codes.add(IssueNotAvailableForSale);
        codes.add(Unable2ProcessRequest);
        codes.add(UnknownRequestType);
        codes.add(DuplicatedClientName);
        codes.add(TooManyActivations);
        codes.add(TooManyMobileActivations);
        codes.add(WrongActivationNumber);
        codes.add(WrongClientNumber);
        codes.add(UserBlackList);
        codes.add(AuthenticationRequired);
        codes.add(InvalidUserNamePassword);
        codes.add(IssueIsInArchive);
        codes.add(DownloadingNotAllowed);
        codes.add(ContentNotAllowed);
        codes.add(DownloadingProhibited);
        codes.add(ReadingProhibited);
        codes.add(RegionProhibited);
        codes.add(CityProhibited);
    }

    /**
     * Zero counts as no error and gives false. Any other code gives true only when it is not
     * listed; for example, 205 gives true and 206 gives false.
     */
    public static boolean isUnknownError(int code) {
        return (code != 0) && !codes.contains(code);
    }

}
