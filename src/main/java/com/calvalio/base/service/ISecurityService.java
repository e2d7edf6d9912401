package com.calvalio.base.service;

/** The security library's service (handed to the login presenter). */
public interface ISecurityService {
}
