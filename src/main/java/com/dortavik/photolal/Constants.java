/*
 * Two fixed string values, a pool id and a bucket name, kept as public constants.
 */
package com.dortavik.photolal;

public class Constants {

    public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";

    public static final String BUCKET_NAME = "YOUR_BUCKET_NAME";
}
