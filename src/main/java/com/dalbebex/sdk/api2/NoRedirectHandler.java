/*
 * Refuses every redirect, so the HTTP client returns 3xx responses unchanged and HttpRequestTask
 * handles 301 and 302 itself.
 */
package com.dalbebex.sdk.api2;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class NoRedirectHandler
  implements RedirectHandler
{
  @Override
  public URI getLocationURI(HttpResponse response, HttpContext context)
  {
    return null;
  }

  @Override
  public boolean isRedirectRequested(HttpResponse response, HttpContext context)
  {
    return false;
  }
}
