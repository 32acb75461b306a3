/*
 * Builds a secure GET to the lone-seat check endpoint from a seat string and ticket id. Owned
 * seats are added when the three-argument constructor supplied them. Unlike the multi-seat check,
 * it sends no login id or token and uses the single-argument NTESMovieRequestData constructor.
 * SimpleResponseParser handles the reply.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.SimpleResponseParser;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 *  检查座位
 */
public class CheckSeatLoneRequest extends HttpRequestTask {
	
	private String seatInfo;
	private String ticketId;
    private String ownedSeatInfo;
	
	public CheckSeatLoneRequest(String seatInfo, String ticketId) {
		this.seatInfo = seatInfo;
		this.ticketId = ticketId;
	}
	
    public CheckSeatLoneRequest(String seatInfo, String ticketId, String ownedSeatInfo) {
        this.seatInfo = seatInfo;
        this.ticketId = ticketId;
        this.ownedSeatInfo = ownedSeatInfo;
    }

	@Override
	protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_CHECK_SEAT_LONE;

        NTESMovieRequestData rd = new NTESMovieRequestData(url);
        rd.setGet(true);
        rd.setSecurity(true);
        rd.setAppUrl(true);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_SEATINFO, seatInfo);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_TICKETID, ticketId);
        // Only a null value is skipped; an empty string is sent as is.
        if (ownedSeatInfo != null) {
            rd.addGetParam("ownedSeatInfo", ownedSeatInfo);
        }

        return rd;
	}

    @Override
    protected Parser createParser() {
        return new SimpleResponseParser();
    }

}
