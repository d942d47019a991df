/*
 * Transfer reply that adds nothing to the shared Result fields.
 */
package com.brivetro.starpointapp.api.v2.Responses;

public class ResultTransfer extends Result {
}
