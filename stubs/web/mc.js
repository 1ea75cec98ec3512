// The CMS stand-in's small version of mc.js (the media cloud page bridge): the client callback and the share info.
window.lastCloudResult = null;

window.mediaCloudCallback = function (result) {
    window.lastCloudResult = result;
};

window.getShareInfo = function () {
    var image = document.querySelector("img");
    var description = document.querySelector("meta[name=description]");
    return JSON.stringify({
        title: document.title,
        url: location.href,
        image: image ? image.src : "",
        content: description ? description.getAttribute("content") || "" : ""
    });
};
