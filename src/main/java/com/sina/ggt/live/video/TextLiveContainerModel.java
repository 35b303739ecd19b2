/*
 * Wraps the two professor API calls as Observables; each turns the user id into the integer the
 * API takes.
 */
package com.sina.ggt.live.video;

import com.nortevio.mvp.framework.model.RxModel;
import com.google.common.base.Strings;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.UserFollowStatus;

import rx.Observable;

public class TextLiveContainerModel extends RxModel {
    public Observable<Result<Professor>> refreshProfessorInfo(String userId, int professorId) {
        // A null or empty id becomes "0" and is sent as 0, since Integer.valueOf would throw on an
        // empty string.
        userId = Strings.isNullOrEmpty(userId) ? "0" : userId;
        return HttpApiFactory.getGgtApi().fetchProfessorDetailAndUserRelationship(professorId, Integer.valueOf(userId));
    }

    public Observable<Result<UserFollowStatus>> updateProfessorFollowState(String userId, int professorId, int hasFollow) {
        userId = Strings.isNullOrEmpty(userId) ? "0" : userId;
        return HttpApiFactory.getGgtApi().userDoFollow(Integer.valueOf(userId), professorId, hasFollow);
    }
}
