/*
 * Holds an error's code and description as two public string fields.
 */
package com.zenvedex.mobileapp.api.models;

public class ApiError
{
    public String code;

    public String description;
}
